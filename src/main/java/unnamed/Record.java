package unnamed;

/**
  * Mutable row record of five text values.
  */
public final class Record
{
  /**
   * first, second and third start null; only fourth and fifth start empty.
   */
  public String first, second, third, fourth = "", fifth = "";
}
