package r2d2.technology.capo.api;

/**
 * What LoginUser sends and SessionUser keeps of an account. Gson reads and writes these fields
 * directly, under their own names.
 */
public class User {
    String name;
    String email;
    String account_kit_id;

    public String getAccount_kit_id() {
        return account_kit_id;
    }
}
