/*
 * Holds one user's account data as read from the user table, plus the checks that screens and the
 * repository run against it: name search, change detection against form values, permission lookup
 * through the user's role, and email comparison. UserRepository builds these records from database
 * rows and replaces a whole record on update rather than changing its fields.
 */
package galvero;

import java.util.Date;

class UserRecord {
    
    protected int userKey;
    protected int roleKey;
    protected String firstName;
    protected String lastName;
    protected String email;
    protected String phone;
    protected String dni;
    protected String password;
    protected Date createdAt;
    // Constructor
    public UserRecord(int userKey, int roleKey, String firstName, String lastName, String email, String phone, String dni, String password, Date createdAt) {
        this.userKey = userKey;
        this.roleKey = roleKey;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
        this.dni = dni;
        this.password = password;
        this.createdAt = createdAt;
    }
    // Full name
    protected final String fullName() {
        return firstName + " " + lastName;
    }
    // Name search
    protected final boolean matchesSearch(String q, String last) {
        // The two search terms are joined with one space and trimmed, so q "Ana" with an empty
        // last name searches for "Ana"; an empty result matches every user.
        String search = (q.trim() + " " + last.trim()).trim();
        return search.length() == 0 || fullName().toLowerCase().contains(search.toLowerCase());
    }
    // Compare against given values
    protected final boolean differsFrom(String[] d) {
        // The form array must follow this order (role, first name, last name, email, phone, dni),
        // with index 6 holding the password. roleKey becomes a string, so role 2 equals "2".
        String[] thisData = {roleKey + "", firstName, lastName, email, phone, dni};
        for (int i = 0; i < 6; i++) {
            if (thisData[i].compareTo(d[i]) != 0) {
                return true;
            }
        }
        String pass = d[6];
        // An empty password field means "unchanged" and never counts as a difference, matching
        // updateUser, which keeps the stored password in that case.
        if (pass.length() > 0) {
            if (password.compareTo(pass) != 0) {
                return true;
            }
        }
        return false;
    }
    // Permission check
    protected final boolean hasAccess(int permKey) {
        // The user's role must be present in the shared rolesById map. Access is granted when any
        // of its permissions has the given id.
        for (PrettyOut perm : RoleDao.rolesById.get(roleKey).permissions) {
            if (permKey == perm.id) {
                return true;
            }
        }
        return false;
    }
    // Short name
    protected final String shortName() {
        String n = fullName();
        // Names over 18 characters are cut to 15 plus "...", giving exactly 18; a 20-character
        // name keeps its first 15.
        if (n.length() > 18) {
            return n.substring(0, 15) + "...";
        }
        return n;
    }
    
    protected final boolean isOtherEmail(String email){
        // Only the argument is trimmed; the stored email is compared as is, ignoring case.
        if(!this.email.equalsIgnoreCase(email.trim())){
            return true;
        }
        return false;
    }
} //UserRecord
