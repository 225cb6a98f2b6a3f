/*
 * Binder interface type whose stub turns an IBinder into an ObjectWrapper. A null binder gives
 * null. A local object from queryLocalInterface is returned directly when it is an ObjectWrapper.
 * Otherwise the binder is wrapped in a SignalMovement.
 */
package app.wrapper;

import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
    public static abstract class ObjectWrapperStub extends na.b_2 implements ObjectWrapper {

        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder b) {
            if (b == null) return null;
            IInterface i = b.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (i instanceof ObjectWrapper) {
                return (ObjectWrapper) i;
            } else {
                return new SignalMovement(b);
            }
        }
    }
}
