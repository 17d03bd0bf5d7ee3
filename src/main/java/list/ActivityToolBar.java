/*
 * Base activity that, after each setContentView overload, installs the layout's toolbar view as
 * the support action bar; getSupportToolBar repeats the same lookup on demand.
 */
package list;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelsavik.simuladoscnh.R;

public class ActivityToolBar extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initBar();
    }

    /**
     * Does nothing when the layout has no R.id.toolbar view or that view is not a Toolbar.
     */
    protected void initBar(){
        View view = findViewById(R.id.toolbar);
        if(view instanceof Toolbar){
            Toolbar toolbar = (Toolbar)view;
            setSupportActionBar(toolbar);
        }

    }

    public Toolbar getSupportToolBar(){
        View view = findViewById(R.id.toolbar);
        if(view instanceof Toolbar){
            return (Toolbar)view;
        }
        // Also reached before any layout is set.
        return null;
    }


}
