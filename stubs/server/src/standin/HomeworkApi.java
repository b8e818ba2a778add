/*
 * Stand-in server paths of the homework jobs.
 */
package standin;

class HomeworkApi {

    static void register(final StandInServer s) {
    }
}
