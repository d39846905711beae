/*
 * Adapter that passes a value to a stored H5.l_2 function, either as a W4.e consumer or as an
 * activity result callback. In accept every mode, 0 and 3 included, does the same invoke, so mode
 * only changes onActivityResult. There, mode 1 goes through ActivityResultCallerKt.a and any other
 * mode through ActivityResultCallerKt.b.
 */
package app.fuel2;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCallerKt;

public final class ResultCallbackAdapter implements W4.e, ActivityResultCallback {
    public final int mode;
    public final H5.l_2 callback;

    public ResultCallbackAdapter(int mode, H5.l_2 callback) 
    {
        this.mode = mode;
        this.callback = callback;
    }

    @Override public void accept(Object value) 
    {
        switch (this.mode) 
        {
            case 0:
                
                var fn 
                    = this.callback;

                fn.invoke(value);
                return;
            
            case 3:
                fn 
                    = this.callback;

                fn.invoke(value);
                return;

            default:
                fn 
                    = this.callback;

                fn.invoke(value);
                return;

        }
    }

    /**
     * Mode 1 is the only value that selects the a path here.
     */
    @Override public void onActivityResult(Object p0) {
        
        switch (this.mode) {

            case 1:

                var callback 
                    = this.callback;
                
                ActivityResultCallerKt.a(callback, p0);
                break;
            
            default:

                callback 
                    = this.callback;

                ActivityResultCallerKt.b(callback, p0);
        }
    }
}
