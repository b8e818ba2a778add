/*
 * Stand-in server paths of the social jobs.
 */
package standin;

class SocialApi {

    static void register(final StandInServer s) {
    }
}
