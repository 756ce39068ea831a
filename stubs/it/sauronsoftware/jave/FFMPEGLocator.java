// Stand-in for JAVE (it.sauronsoftware.jave, not served by any registry): supplies the path of the
// ffmpeg executable that Encoder runs.
package it.sauronsoftware.jave;

public abstract class FFMPEGLocator {

	protected abstract String getFFMPEGExecutablePath();
}
