import javax.microedition.midlet.MIDlet;

//keeps track of the midlet's life cycle
final class AppState {

	//the midlet that has been started
	private static MIDlet startedMidlet = null;

	//returns 0 at the first start of the midlet (build the game) and 2 when it resumes after pauseApp
	public static final int getStartMode(MIDlet midlet) {
		if (startedMidlet == midlet) return 2;

		startedMidlet = midlet;

		return 0;
	}

	//shutdown has already stopped and saved the game, so nothing is refused
	public static final boolean isDestroyBlocked(boolean unconditional) {
		return false;
	}

	//the midlet may exit once it has started
	public static final boolean isExitAllowed() {
		return startedMidlet != null;
	}
}
