/*
 * Auto-login after a reset. If an account exists within 15 seconds of the login start, it clears
 * input, initializes the MIDlet unless the intro was skipped, and shows screen 3. The uploader
 * always starts, and the skip flag is then cleared.
 */
package unnamed;

import main.GameMIDlet;

final class ResumeTask implements Runnable {
	private final TankCanvas owner;

	ResumeTask(TankCanvas owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		TankCanvas.autoLogin = true;
		GameFacade.reset();
		if (System.currentTimeMillis() - TankCanvas.getLoginStartTime(owner) < 15000L && GameFacade.hasAccount()) {
			owner.resetInput(0);
			if (!SplashCanvas.introSkipped) {
				GameFacade.initMidlet(GameMIDlet.instance);
			}
			TankCanvas.setScreen(3);
		}

		TankCanvas.startUploader(owner);
		SplashCanvas.introSkipped = false;
	}
}
