/*
 * Keeps one MIDI player at a time, created from a class resource. play replaces the player only
 * when the resource name differs from the current one, and prepares the new player at volume level
 * 60 without starting it. loop then starts it repeating without end. The looping flag makes
 * further loop calls do nothing until stop or release clears it.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer {
    private Player player = null;
    private String currentResource = "xxx";
    private boolean looping;

    public MidiPlayer() {
        this.player = null;
        this.currentResource = "xxx";
        this.looping = false;
    }

    public final boolean play(String resource) {
        // Same resource and a live player: keep it, so a repeated call neither reloads nor
        // restarts the music.
        if (this.player != null && this.currentResource.compareTo(resource) == 0) {
            return true;
        }
        // The name is recorded before loading, but because player is null after a failure, the
        // next play of the same name tries again.
        this.currentResource = resource;
        try {
            stop();
            release();
            this.player = Manager.createPlayer(getClass().getResourceAsStream(resource), "audio/midi");
            if (this.player != null) {
                this.player.realize();
                VolumeControl volume = (VolumeControl) this.player.getControl("VolumeControl");
                if (volume != null) {
                    volume.setLevel(60);
                    // prefetch runs only when a VolumeControl is available; otherwise the player
                    // is left realized.
                    this.player.prefetch();
                }
            }
            return true;
        } catch (Exception e) {
            if (this.player != null) {
                this.player.close();
            }
            this.player = null;
            return false;
        }
    }

    public final void release() {
        if (this.player != null) {
            this.looping = false;
            this.player.close();
            this.player = null;
        }
    }

    public final void stop() {
        try {
            if (this.player != null) {
                this.player.stop();
                this.looping = false;
            }
        } catch (MediaException e) {
        }
    }

    public final void loop(boolean play) {
        if (this.looping) {
            return;
        }
        try {
            if (this.player != null) {
                // A loop count of -1 repeats indefinitely.
                this.player.setLoopCount(-1);
                this.player.start();
                this.looping = true;
            }
        } catch (MediaException e) {
        }
    }
}
