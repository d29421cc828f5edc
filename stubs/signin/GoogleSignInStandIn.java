package signin;

/**
 * Stand-in for Google sign-in, which is not rebuilt here. It hands the app the Google account that
 * a run or a test names in the settings "signin.email" and "signin.id", or none when no e-mail is
 * named.
 */
public class GoogleSignInStandIn {

    public static GoogleAccount getSignedInAccount() {
        String email = System.getProperty("signin.email", "");
        if (email.isEmpty()) {
            return null;
        }
        // An unset signin.id gives an empty ID here, while Google Sign-In gives null for an ID
        // that was not requested.
        return new GoogleAccount(email, System.getProperty("signin.id", ""));
    }

    public static class GoogleAccount {
        private final String email;
        private final String id;

        GoogleAccount(String email, String id) {
            this.email = email;
            this.id = id;
        }

        public String getEmail() {
            return email;
        }

        public String getId() {
            return id;
        }
    }
}
