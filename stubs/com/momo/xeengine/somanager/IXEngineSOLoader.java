/*
 * Stand-in for the XEngine engine's native-library loader hook (outside SDK): the app checks or
 * fetches the engine .so and reports through the callback.
 */
package com.momo.xeengine.somanager;

public interface IXEngineSOLoader {
    boolean checkEngineSO(LoaderCallback callback);

    interface LoaderCallback {
        void onProcess(int state, double progress);

        void onFailed(String soVersion);

        void onSuccess();
    }
}
