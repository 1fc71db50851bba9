/*
 * Callback contract for row taps and long presses at an adapter position.
 */
package welvirex.vashik;

import android.view.View;

public interface ClickListener
{
    public void onClick(View view,int position);
    public void onLongClick(View view,int position);
}
