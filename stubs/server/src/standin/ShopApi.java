/*
 * Stand-in server paths of the shop jobs.
 */
package standin;

class ShopApi {

    static void register(final StandInServer s) {
    }
}
