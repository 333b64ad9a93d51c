/*
 * Runs off the caller's thread: resets the facade when no account exists, waits one second, then
 * syncs.
 */
package unnamed;

final class DelayedAction implements Runnable
{
	DelayedAction(TankCanvas tankcanvas)
	{
	}

	@Override
	public final void run()
	{
		if(!GameFacade.hasAccount())
		{
			GameFacade.reset();
		}
		try
		{
			Thread.sleep(1000L);
		}
		catch(InterruptedException e)
		{
		}
		
		GameFacade.sync();
	}
}
