// Stand-in for AndEngine: the music manager the activity hands out.
package org.andengine.audio.music;

public class MusicManager {
}
