package unnamed;

/**
 * Marks a sound output.
 */
public interface AudioOutput
{
}
