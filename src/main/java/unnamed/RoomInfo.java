/*
 * Plain holder for room details and a player count.
 */
package unnamed;

/**
  * Mutable room metadata.
  */
public final class RoomInfo
{
  public String roomName, host;
  public String region = "";
  public String status = "";
  public String note = "";
  public int playerCount;
}
