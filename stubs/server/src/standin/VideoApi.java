/*
 * Stand-in server paths of the video jobs.
 */
package standin;

class VideoApi {

    static void register(final StandInServer s) {
    }
}
