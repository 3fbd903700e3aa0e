/*
 * Sign-in stand-in for the Facebook SDK bridge: logging in always succeeds for the user named by the
 * system property facebook.userId, and every permission asked for is granted. Invites and shares are
 * only logged.
 */
package stubs;

import com.badlogic.gdx.Gdx;
import com.pellazo.catchthethieves.TheGame;
import com.pellazo.catchthethieves.facebook.FacebookInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class FacebookSignIn implements FacebookInterface {
    private static final String TAG = "FacebookSignIn";

    private final Set<String> permissions = new LinkedHashSet<>();
    private String accessToken;

    @Override
    public Collection<String> getPermissions() {
        return new ArrayList<>(permissions);
    }

    @Override
    public Collection<String> getDeclinedPermissions() {
        return new ArrayList<>();
    }

    @Override
    public void logIn() {
        permissions.add("public_profile");
        permissions.add("user_friends");
        reportLogIn();
    }

    @Override
    public void logOut() {
        accessToken = null;
        permissions.clear();
    }

    @Override
    public void inviteFriends() {
        Gdx.app.log(TAG, "invite friends");
    }

    @Override
    public void publishOpenGraphScoreStory(int caughtThieves, int score) {
        Gdx.app.log(TAG, "share score story: " + caughtThieves + " thieves, " + score + " points");
    }

    @Override
    public void requestReadPermissions(Collection<String> permissions) {
        this.permissions.addAll(permissions);
        reportLogIn();
    }

    @Override
    public void requestPublishPermissions(Collection<String> permissions) {
        this.permissions.addAll(permissions);
        reportLogIn();
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    private void reportLogIn() {
        // Each login or permission request makes a new token from the clock, whereas the real
        // Facebook SDK gets its access tokens from Facebook; without the facebook.userId property
        // the user id reported is 1001.
        accessToken = "desktop-token-" + System.currentTimeMillis();
        TheGame.getInstance().onLogInSuccessful(System.getProperty("facebook.userId", "1001"), accessToken);
    }
}
