/*
 * Keeps one Player for each of the seven sound files, created up front and recreated when needed.
 * play stops any sound that is playing, then realizes, sets volume to 50, prefetches and starts
 * the requested one. stopAll closes and drops playing players so that play rebuilds them. Errors
 * are printed rather than thrown.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements AudioOutput, Collidable
{
	private Player players[];

	public SoundPlayer()
	{
		players = new Player[7];
		// Slot i matches soundFiles[i]; a file that fails to load leaves its slot null.
		for(int i = 0; i < 7; i++)
		{
			players[i] = createPlayer(Collidable.soundFiles[i]);
		}
	}

	/**
	 * The MIME type comes from an extension found anywhere in the name. An unknown extension, or
	 * any exception while loading, returns null.
	 */
	private Player createPlayer(String resource)
	{
		Player player = null;
		try
		{
			String mime = null;
			if(resource.indexOf(".mid") != -1)
			{
				mime = "audio/midi";
			} else
			if(resource.indexOf(".mp3") != -1)
			{
				mime = "audio/mpeg";
			} else
			if(resource.indexOf(".wav") != -1)
			{
				mime = "audio/x-wav";
			} else
			if(resource.indexOf(".amr") != -1)
			{
				mime = "audio/AMR";
			}
			if(mime != null)
			{
				InputStream stream = getClass().getResourceAsStream(resource);
				player = Manager.createPlayer(stream, mime);
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		return player;
	}

	// The sound is always played once; loopCount is not used
	public final void play(int id, int loopCount)
	{
		if(!TankCanvas.soundOn)
		{
			return;
		}
		stopAll();
		try
		{
			// A player that stopAll closed is null here and is rebuilt before use.
			if(players != null)
			{
				if(players[id] == null)
				{
					players[id] = createPlayer(Collidable.soundFiles[id]);
				}
				// A slot that is still null, such as one with an unknown extension, throws
				// NullPointerException, which the catch prints.
				players[id].realize();
				((VolumeControl)players[id].getControl("VolumeControl")).setLevel(50);
				players[id].prefetch();
				players[id].setLoopCount(1);
				players[id].start();
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public final void stopAll()
	{
		try
		{
			for(int i = 0; i < 7; i++)
			{
				if(players[i] != null)
				{
					// Only sounds that are playing get stopped and closed, so one sound plays at a
					// time; play makes a closed one again.
					if(players[i].getState() == Player.STARTED)
					{
						players[i].stop();
						players[i].close();
						players[i] = null;
					}
				}
			}

		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
