// Stand-in for the host platform: loads a pipelet script from the cartridges and runs its
// functions on Rhino. The script is read from <cartridges.folder>/<cartridge>/scripts/<path>: the
// pipeline's cartridge first, then the cartridges of cartridges.path in order.
package com.dralelor.beehive.core.internal.scripting2;

import com.dralelor.beehive.core.internal.environment.ServerEnvironment;
import com.dralelor.core.script.capi.EnvironmentCallBack;
import com.dralelor.core.script.capi.ScriptID;
import com.dralelor.core.script.capi.ScriptingException;
import com.dralelor.core.script.internal.engine.RhinoEngine;
import com.dralelor.core.script.internal.engine.ScriptContext;
import com.dralelor.core.script.internal.module.ModuleInitializer;
import com.dralelor.core.script.util.ScriptUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptableObject;

public class ScriptPipeletLoader
{
    /**
     * A declaration in the script's header comment, such as "@input Name : String".
     */
    private static final Pattern DECLARATION = Pattern.compile("@(input|output)\\s+(\\w+)\\s*:");

    private final ScriptID scriptID;
    private final ModuleInitializer moduleInitializer;
    /**
     * The timeout of a run in milliseconds; 0 (never set) runs without one.
     */
    private long timeout;
    private Path file;
    private String source;
    private Script script;

    public ScriptPipeletLoader(ScriptID scriptID, ModuleInitializer moduleInitializer)
    {
        this.scriptID = scriptID;
        this.moduleInitializer = moduleInitializer;
    }

    public void setTimeOut(long timeout)
    {
        this.timeout = timeout;
    }

    /**
     * The parameters declared in the script's header comment: name to "input" or "output".
     */
    public Map<String, String> getInOutDeclaration(EnvironmentCallBack callBack) throws IOException
    {
        load();
        Map<String, String> declaration = new LinkedHashMap<String, String>();
        String text = source.trim();
        String header = text.startsWith("/*") && text.contains("*/") ? text.substring(0, text.indexOf("*/")) : "";
        Matcher matcher = DECLARATION.matcher(header);
        while (matcher.find())
        {
            declaration.put(matcher.group(2), matcher.group(1));
        }
        return declaration;
    }

    /**
     * Runs the script in a new top-level scope with the namespace's names and the callback's
     * globals, and calls its function of the given name. While it runs, a ScriptContext with the
     * loader's timeout is current; a run past the timeout is stopped with ScriptingTimeoutError.
     *
     * @return the function's value as a Java value
     * @throws ScriptingException if the script does not parse, throws or has no such function
     */
    public Object callFunction(StandardNamespace namespace, EnvironmentCallBack callBack, String name, Object[] args) throws ScriptingException, IOException
    {
        load();
        Context cx = RhinoEngine.enterEngine();
        ScriptContext context = ScriptContext.enter(timeout);
        RhinoEngine.startClock(cx, context);
        try
        {
            if (script == null)
            {
                script = cx.compileString(source, file.toString(), 1, null);
            }
            ScriptableObject scope = moduleInitializer.initTopLevelScope(cx);
            namespace.init(scope);
            callBack.init(scope);
            script.exec(cx, scope);
            Object function = ScriptableObject.getProperty(scope, name);
            if (!(function instanceof Function))
            {
                throw new ScriptingException("Function " + name + " is not defined in " + file, 0, null);
            }
            Object[] scriptArgs = new Object[args.length];
            for (int i = 0; i < args.length; i++)
            {
                scriptArgs[i] = cx.getWrapFactory().wrap(cx, scope, args[i], null);
            }
            return ScriptUtil.toJava(((Function) function).call(cx, scope, scope, scriptArgs));
        }
        catch (RhinoException e)
        {
            throw new ScriptingException(e.details(), e.lineNumber(), e);
        }
        finally
        {
            RhinoEngine.stopClock(cx, context);
            context.exit();
            Context.exit();
        }
    }

    /**
     * Reads the script once.
     */
    private void load() throws IOException
    {
        if (source != null)
        {
            return;
        }
        file = ServerEnvironment.getInstance().findCartridgeFile("scripts", scriptID.getPath(), scriptID.getCartridgeName());
        source = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }
}
