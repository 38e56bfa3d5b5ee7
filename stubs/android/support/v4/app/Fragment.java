// Stand-in for the old support-library android.support.v4.app.Fragment (not served by Maven
// Central; Gradle's Jetifier would rewrite it): only what ARouter 1.5.2's api jar calls. No class
// in this app extends it, so ARouter's instanceof check on it is always false.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    private Bundle arguments;

    public void setArguments(Bundle args) {
        arguments = args;
    }
}
