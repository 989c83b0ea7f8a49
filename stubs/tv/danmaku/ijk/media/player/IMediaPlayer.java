/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media:ijkplayer-java), which no registry here serves:
 * only the members this app calls, written from its callers.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
