// Part of the device stand-in: Robolectric has no GPU, and the EGL classes that libGDX asks
// whether OpenGL ES 2.0 is there live in javax.*, which Robolectric never instruments. This shadow
// answers that it is; Device plays the GL thread with a renderer stand-in.
package standin.device;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
