import javax.microedition.lcdui.Image;

/**
 * Plays its frames in a loop and hides itself after three full passes; reset() shows it again from
 * frame 0.
 */
final class CycleTimer extends BaseSprite {

	private int loopCount;

	public CycleTimer(GameCanvas canvas,Image[] frames,int x,int y) {
		super();

		this.canvas = canvas;

		frameMode = 1;

		setPosition(0,0);

		setOffset(0,0);

		setFrames(frames,4);

		setVisible(false);

		setFrameIndex(0);

		resetTimer(0L);

		setFrameDuration(60L);

		setEnabled(true);

		loopCount = 0;
	}

	//reset the animation
	public final void reset() {
		loopCount = 0;

		resetTimer(0L);

		frameIndex = 0;

		setVisible(true);
	}

	public final void update(long deltaT) {
		super.update(deltaT);

		frameTime += deltaT;

		// The check is strictly greater, so with the 60 ms duration a frame is held until more
		// than 60 ms have built up. Any time left over is dropped.
		if (frameTime > frameDuration) {
			//go to the next frame
			frameIndex += 1;

			if (frameIndex >= frameCount) {
				loopCount++;

				//reset the frame counter
				frameIndex = 0;
				if (loopCount >= 3) setVisible(false); //hide after three full cycles
			}

			//reset the timer
			frameTime = 0;
		}
	}
}
