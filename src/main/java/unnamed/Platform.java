/*
 * Picks the runtime once at class load: Android when android.os.Build loads and SDK_INT is
 * nonzero, otherwise Java8 when java.util.Optional exists, otherwise the base class. The chosen
 * instance supplies the default callback executor and the call adapter factory built for an
 * executor, and it detects and invokes interface default methods. The base class has no default
 * executor, and it reports no default methods.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

public class Platform {
  public static final Platform PLATFORM = findPlatform();

  public static Platform get() {
    return PLATFORM;
  }

  public static Platform findPlatform() {
    try {
      Class.forName("android.os.Build");
      if (Build.VERSION.SDK_INT != 0) {
        return new Android();
      }
    } catch (ClassNotFoundException ignored) {
    }
    try {
      Class.forName("java.util.Optional");
      return new Java8();
    } catch (ClassNotFoundException ignored) {
    }
    return new Platform();
  }

  public CallAdapter.Factory createCallAdapter(Executor callbackExecutor) {
    // A null executor falls back to DefaultCallAdapter.INSTANCE; any other executor is wrapped in
    // an ExecutorCallAdapter.
    if (callbackExecutor != null) {
      return new ExecutorCallAdapter(callbackExecutor);
    }

    return DefaultCallAdapter.INSTANCE;
  }

  public boolean isDefaultMethod(Method method) {
    return false;
  }

  public Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object, Object... args)
      throws Throwable {
    throw new UnsupportedOperationException();
  }

  public Executor defaultCallbackExecutor() {
    return null;
  }

  public static class Android extends Platform {
    @Override public CallAdapter.Factory createCallAdapter(Executor callbackExecutor) {
      // Unlike the base class, this override does not accept null and raises AssertionError; this
      // class's defaultCallbackExecutor returns a non-null executor.
      if (callbackExecutor == null) throw new AssertionError();
      return new ExecutorCallAdapter(callbackExecutor);
    }

    @Override public Executor defaultCallbackExecutor() {
      return new MainThreadExecutor();
    }

    public static class MainThreadExecutor implements Executor {

      /**
       * The handler is tied to the main Looper, so each Runnable passed to execute is posted to
       * run later on the main thread.
       */
      public final Handler handler = new Handler(Looper.getMainLooper());

      @Override
      public void execute(Runnable r) {
        handler.post(r);
      }
    }
  }

  @IgnoreJRERequirement
  public static class Java8 extends Platform {
    @Override public boolean isDefaultMethod(Method method) {
      return method.isDefault();
    }

    @Override public Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object,
        Object... args) throws Throwable {

      // Opens the private Lookup(Class, int) constructor to get a lookup for declaringClass.
      // unreflectSpecial then runs the interface's default body on object rather than a dispatched
      // override, with args passed through invokeWithArguments.
      Constructor<MethodHandles.Lookup> constructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
      constructor.setAccessible(true);
      return constructor.newInstance(declaringClass, -1 /* trusted */)
          .unreflectSpecial(method, declaringClass)
          .bindTo(object)
          .invokeWithArguments(args);
    }
  }
}
