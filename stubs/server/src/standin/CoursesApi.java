/*
 * Stand-in server paths of the courses jobs.
 */
package standin;

class CoursesApi {

    static void register(final StandInServer s) {
    }
}
