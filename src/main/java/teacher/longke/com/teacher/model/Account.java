package teacher.longke.com.teacher.model;

/**
 * Account of the user (/useraccount/queryUserAccount). MyAccountActivity reads the balance from
 * the reply by hand and only declares a field of this type.
 */
public class Account {
}
