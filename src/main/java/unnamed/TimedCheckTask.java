/*
 * Auto-login check after a facade reset. An account found within 15 seconds of the login start
 * clears input, disposes the MIDlet and shows screen 3. The uploader starts in every case.
 */
package unnamed;

import main.GameMIDlet;

final class TimedCheckTask implements Runnable {
	private final TankCanvas owner;

	TimedCheckTask(TankCanvas owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		TankCanvas.autoLogin = true;
		GameFacade.reset();
		if (System.currentTimeMillis() - TankCanvas.getLoginStartTime(owner) < 15000L && GameFacade.hasAccount()) {
			owner.resetInput(0);
			GameFacade.disposeMidlet(GameMIDlet.instance);
			TankCanvas.setScreen(3);
		}

		TankCanvas.startUploader(owner);
	}
}
