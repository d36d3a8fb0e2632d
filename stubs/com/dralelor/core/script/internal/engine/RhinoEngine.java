// Stand-in for the host platform: the script engine, on Rhino. Its contexts run scripts
// interpreted, stop a script that runs past the current ScriptContext's timeout, and bridge Java
// objects to scripts: NamedPropertySupport objects get dynamic properties, FactoryAwareAPI objects
// get their factory resolved, and script values passed to JSMirror parameters arrive as mirrors.
package com.dralelor.core.script.internal.engine;

import com.dralelor.core.script.capi.ScriptingTimeoutError;
import com.dralelor.core.script.capi.adapter.FactoryAwareAPI;
import com.dralelor.core.script.capi.adapter.NamedPropertySupport;
import com.dralelor.core.script.capi.adapter.scriptobject.JSMirror;
import com.dralelor.core.script.util.ScriptUtil;
import com.dralelor.kernel.spring.Beans;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaClass;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.WrapFactory;
import org.mozilla.javascript.Wrapper;

public class RhinoEngine extends ContextFactory
{
    private static final RhinoEngine engine = new RhinoEngine();

    /**
     * Enters a context of the engine on this thread (the current one, if a script runs); leave
     * it with Context.exit().
     */
    public static Context enterEngine()
    {
        return engine.enterContext();
    }

    /**
     * Starts the clock of a script run in the given ScriptContext.
     */
    public static void startClock(Context cx, ScriptContext context)
    {
        cx.putThreadLocal(context, System.currentTimeMillis());
    }

    public static void stopClock(Context cx, ScriptContext context)
    {
        cx.removeThreadLocal(context);
    }

    @Override
    protected Context makeContext()
    {
        Context cx = super.makeContext();
        cx.setLanguageVersion(Context.VERSION_ES6);
        cx.setOptimizationLevel(-1);
        cx.setInstructionObserverThreshold(10000);
        cx.setWrapFactory(new APIWrapFactory());
        return cx;
    }

    /**
     * Stops the running script once the current ScriptContext's timeout (if above 0) has passed.
     */
    @Override
    protected void observeInstructionCount(Context cx, int instructionCount)
    {
        ScriptContext context = ScriptContext.getCurrentContext();
        Long start = context == null ? null : (Long) cx.getThreadLocal(context);
        if (start != null && context.getTimeout() > 0 && System.currentTimeMillis() - start > context.getTimeout())
        {
            throw new ScriptingTimeoutError("Script stopped after its timeout of " + context.getTimeout() + " ms");
        }
    }

    private static class APIWrapFactory extends WrapFactory
    {
        APIWrapFactory()
        {
            setJavaPrimitiveWrap(false);
        }

        @Override
        public Object wrap(Context cx, Scriptable scope, Object obj, Class<?> staticType)
        {
            // a mirror goes back to the script as the script value it stands for; a string built in a
            // script (a ConsString, not a String) goes back as a script string, not as a Java object
            Object value = obj instanceof RhinoMirror ? ((RhinoMirror) obj).getValue() : obj;
            return obj instanceof RhinoMirror && value instanceof CharSequence ? value.toString() : super.wrap(cx, scope, value, staticType);
        }

        @Override
        public Scriptable wrapAsJavaObject(Context cx, Scriptable scope, Object javaObject, Class<?> staticType)
        {
            if (javaObject instanceof FactoryAwareAPI)
            {
                ((FactoryAwareAPI<?>) javaObject).__resolveFactory(Beans.getContext());
            }
            return new JavaObject(scope, javaObject, staticType);
        }

        @Override
        public Scriptable wrapJavaClass(Context cx, Scriptable scope, Class<?> javaClass)
        {
            return new JavaClass(scope, javaClass);
        }
    }

    /**
     * A Java object in a script.
     */
    private static class JavaObject extends NativeJavaObject
    {
        JavaObject(Scriptable scope, Object javaObject, Class<?> staticType)
        {
            super(scope, javaObject, staticType);
        }

        @Override
        public Object get(String name, Scriptable start)
        {
            if (!(javaObject instanceof NamedPropertySupport) || super.has(name, start))
            {
                return mirroring(super.get(name, start), javaObject.getClass(), name, this);
            }
            Object value = ((NamedPropertySupport) javaObject).__get(name);
            if (value == NamedPropertySupport.PROPERTY_NOT_DECLARED)
            {
                return NOT_FOUND;
            }
            Context cx = Context.getCurrentContext();
            return cx.getWrapFactory().wrap(cx, ScriptableObject.getTopLevelScope(this), value, null);
        }

        @Override
        public void put(String name, Scriptable start, Object value)
        {
            if (!(javaObject instanceof NamedPropertySupport) || super.has(name, start))
            {
                super.put(name, start, value);
                return;
            }
            ((NamedPropertySupport) javaObject).__put(name, ScriptUtil.toJava(value));
        }
    }

    /**
     * A Java class in a script: its static members and constructors.
     */
    private static class JavaClass extends NativeJavaClass
    {
        JavaClass(Scriptable scope, Class<?> javaClass)
        {
            super(scope, javaClass);
        }

        @Override
        public Object get(String name, Scriptable start)
        {
            return mirroring(super.get(name, start), getClassObject(), name, this);
        }
    }

    /**
     * A Java method of the given name that takes a JSMirror (or JSObject, JSFunction) gets its
     * script arguments as mirrors; any other member stays as it is.
     */
    private static Object mirroring(Object member, Class<?> type, String name, Scriptable scope)
    {
        if (!(member instanceof Function))
        {
            return member;
        }
        boolean[] mirrored = new boolean[0];
        for (Method method : type.getMethods())
        {
            Class<?>[] parameters = method.getParameterTypes();
            for (int i = 0; method.getName().equals(name) && i < parameters.length; i++)
            {
                if (JSMirror.class.isAssignableFrom(parameters[i]))
                {
                    mirrored = Arrays.copyOf(mirrored, Math.max(mirrored.length, i + 1));
                    mirrored[i] = true;
                }
            }
        }
        return mirrored.length == 0 ? member : new MirroringFunction((Function) member, mirrored, scope);
    }

    private static class MirroringFunction extends BaseFunction
    {
        private final Function method;
        private final boolean[] mirrored;

        MirroringFunction(Function method, boolean[] mirrored, Scriptable scope)
        {
            super(ScriptableObject.getTopLevelScope(scope), ScriptableObject.getFunctionPrototype(scope));
            this.method = method;
            this.mirrored = mirrored;
        }

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
        {
            Object[] javaArgs = args.clone();
            for (int i = 0; i < javaArgs.length && i < mirrored.length; i++)
            {
                if (mirrored[i] && !(javaArgs[i] instanceof Wrapper))
                {
                    javaArgs[i] = RhinoMirror.of(javaArgs[i]);
                }
            }
            return method.call(cx, scope, thisObj, javaArgs);
        }
    }
}
