// Stand-in for the support library's action-bar activity, under the short name that the code uses: a plain Activity.
package android.support.v7.a;

public class f extends android.app.Activity {

}
