package com.dralelor.pipelet.scripting;

import com.codahale.metrics.Meter;
import com.codahale.metrics.MetricRegistry;
import com.dralelor.beehive.core.capi.pipeline.Pipelet;
import com.dralelor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.dralelor.beehive.core.capi.pipeline.PipelineDictionary;
import com.dralelor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.dralelor.beehive.core.capi.request.Request;
import com.dralelor.beehive.core.capi.request.RequestMgr;
import com.dralelor.beehive.core.capi.request.SessionMgr;
import com.dralelor.beehive.core.internal.job.execution.ExecutableJobStep;
import com.dralelor.beehive.core.internal.job.execution.ExecuteChunkScriptModuleStep;
import com.dralelor.beehive.core.internal.job.execution.ExecuteScriptModuleStep;
import com.dralelor.beehive.core.internal.job.execution.JobEnvCallBack;
import com.dralelor.beehive.core.internal.request.JobSession;
import com.dralelor.beehive.core.internal.request.RequestConstants;
import com.dralelor.beehive.core.internal.scripting2.DefaultScriptTimeoutCalculator;
import com.dralelor.beehive.core.internal.scripting2.JobScriptTimeoutCalculator;
import com.dralelor.beehive.core.internal.scripting2.ScriptPipeletInOut;
import com.dralelor.beehive.core.internal.scripting2.ScriptPipeletLoader;
import com.dralelor.beehive.core.internal.scripting2.StandardEnvCallBack;
import com.dralelor.beehive.core.internal.scripting2.StandardNamespace;
import com.dralelor.core.script.capi.EnvironmentCallBack;
import com.dralelor.core.script.capi.ScriptID;
import com.dralelor.core.script.capi.ScriptingException;
import com.dralelor.core.script.capi.ScriptingTimeoutError;
import com.dralelor.core.script.capi.adapter.GenericAdapterFactory;
import com.dralelor.core.script.debugger.ScriptDebuggerTerminate;
import com.dralelor.core.script.internal.module.ModuleInitializer;
import com.dralelor.core.trace.TraceType;
import com.dralelor.core.trace.Tracing;

import dw.system.Log;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Executes a script in a pipeline. In general this pipelet
 * can be used to replace any built-in Dralelor pipelet. 
 * An script to be executed can be specified as parameter 
 * of the pipe.
 * <br />
 * The script gets the PipelineDictionary 
 * from the current pipeline as main function parameter.
 * The script has full access to the current's pipeline 
 * pdict and can make changes to them 
 * (e.g. <code>pdict.ProductID="1234"</code>).
 * A script must return a valid pipelet result code 
 * - usually Pipelet.PIPELET_NEXT or Pipelet.PIPELET_ERROR. 
 * The script file can be placed in any cartridge folder coming
 * after the cartridge in which the pipeline resides.
 * 
 * <h2>How to create a new pipelet script file</h2>
 * Create a new file with the file extension ".ds" in your storefront cartridge directory.<br />
 * As name you can use whatever you like, maybe best is similar to the pipelet name, e.g. "MyFancyPipelet.ds"<br />
 * The script file content would look as following:<br />
 * <code>
 * function execute(pdict : PipelineDictionary ) : Number<br />
 * {<br />&nbsp;&nbsp;&nbsp;
 *		var ..<br />&nbsp;&nbsp;&nbsp;
 *		...<br />&nbsp;&nbsp;&nbsp;
 *		return PIPELET_NEXT;<br />
 * }<br />
 * </code><br />
 * You notice that each pipelet script needs to contain a global function named exactly as "execute" having one
 * parameter of type {@link PipelineDictionary}.The "execute" method needs to return one of the values PIPELET_ERROR or
 * PIPELET_NEXT, for mor information see {@link Pipelet#execute}.<br />
 * Within this script you can access the pdict like we know it e.g. from controllers, e.g.:<br /><br />
 * <code>
 * var x = pdict.CurrentHttpParameterMap.format;<br />
 * </code><br />
 * We use the same pdict object to return to set values to the current pdict, e.g.:<br />
 * <code>
 * pdict.MyInteger = 9;
 * </code><br />
 * If you want to use one of the Dralelor script classes within this script,
 * you need to import the class using the following tag at the very begin of your script:<br />
 * <code>
 * importPackage( dw.catalog );
 * </code>
 * <br />
 * Now in order to make your script available to be used in a pipeline, 
 * you need to reference it in a pipeline start node, in a pipeline's script node or in a
 * pipelet's parameter. As value for this parameter you need to provide the filename of the just
 * created script.
 * <br /><br />
 * 
 * <h2>Configuration</h2>
 * This pipelet can be configured by the following properties:
 * <ul>
 *   <li>Property "ScriptFile" (mandatory): The name of the script file that contains the main method to execute</li>
 *   <li>Property "Timeout" (optional): The max timeout time in seconds that the invocation of the main method may 
 *       take.</li>
 *   <li>Property "Transactional" (optional): If the execution of the pipelet should be wrapped into a 
 *       Dralelor transaction, set this property to "true". Default is "false".</li>
 *   <li>Property "OnError" (optional): If this property is set to "PIPELET_ERROR", any script error will cause
 *       this pipelet to exit with PIPELET_ERROR, instead of throwing an exception.
 *       <b>ATTENTION!</b> If this property is set, any script error will cause this pipelet to exit
 *       with PIPELET_ERROR, instead of throwing an exception!</li>
 * </ul>
 * <br />
 * <h2>Input Parameters</h2>
 * <ul>
 *   <li>Parameter "ScriptLog" (optional): Pass in any alias name for the ScriptLog return parameter. If 
 *       not set or set to value "NULL", no ScriptLog is returned. Attention! This may cause the pdict
 *       to grow abnormously, if the Javascript source code is big!
 *   </li>
 * </ul>
 * <br />
 * <h2>Out Parameters</h2>
 * <ul>
 *   <li>Parameter "ScriptLog" (optional): If the input parameter "ScriptLog" contains an alias name for the return
 *       parameter, that contains javascripts debug output. See INPUT Parameter "ScriptLog" for further
 *       details.
 *   </li>
 * </ul>
 * 
 * <h2>Example configuration in pipeline xml</h2>
 * <code>
 * &lt;node x="186" y="312" pipelet-node-id="PipeletNode2"&gt;<br />
 * &nbsp;&nbsp;&lt;pipelet name="Script" &nbsp;&&nbsp; pipelet-node-id="PipeletNode1"&gt;<br />
 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;config-property key="ScriptFile" value="my_first_script.ds" trim="false"/&gt;<br />
 * &nbsp;&nbsp;&lt;/pipelet&gt;<br />
 * &nbsp;&nbsp;&lt;next-node branch="next" &nbsp;&nbsp; node-id="VI-CartItems-Down"/&gt;<br />
 * &lt;/node&gt;<br />
 * </code>
 *
 */
public class Script extends Pipelet
{
    // predefined configuration parameters
    public static final String CN_SCRIPT_FILE = "ScriptFile";
    public static final String CN_TIMEOUT = "Timeout";
    public static final String CN_TRANSACTIONAL = "Transactional";	
    public static final String CN_ONERROR = "OnError";	
	// predefined input and out parameters
	public static final String DN_SCRIPT_LOG = "ScriptLog";

    // pipelet configuration properties
    private boolean transactional = false;
	/**
	 * When true, script failures end with PIPELET_ERROR instead of throwing
	 * PipeletExecutionException.
	 */
	private boolean pipeletErrorOnError = false;
    
    private ScriptID scriptID;
    private String scriptFile = null;
    private ScriptPipeletLoader scriptLoader = null;
    /**
     * Timeout from configuration in milliseconds; it stays null when absent or not numeric, and
     * the calculators then choose the value.
     */
    private Integer cfg_timeout;
    @Autowired private JobScriptTimeoutCalculator jobScriptTimeoutCalculator;
    @Autowired private DefaultScriptTimeoutCalculator defaultScriptTimeoutCalculator;
    @Autowired private SessionMgr sessionMgr;
    private static final String NULL = "NULL";
	@Autowired private MetricRegistry metricRegistry;
    @Autowired
    private ModuleInitializer moduleInitializer;
    @Autowired
    private GenericAdapterFactory adapterFactory;

    private Meter errorMeter;
    
    @Autowired
    private Tracing tracing;
    
    @Autowired 
    private RequestMgr requestMgr;

    /**
     * Pipelet initialization method to evaluate the configuration parameters. 
     * 	 
     * 	@throws PipelineInitializationException
     */
    @SuppressWarnings("deprecation")
    @Override
    public void init() throws PipelineInitializationException
    {    

    	// read timeout
        String timeoutValue = (String)getConfiguration().get(CN_TIMEOUT);        
        try
        {
        	// Seconds are converted to milliseconds. For example, "30" becomes 30000. A missing or
        	// non-numeric value raises NumberFormatException, which leaves cfg_timeout null.
        	cfg_timeout = 1000 * Integer.valueOf(timeoutValue);
        } 
        catch (NumberFormatException e) 
        {         
        }
		
        // read script file and create script loader instance to be used in execute()
		scriptFile = (String)getConfiguration().get(CN_SCRIPT_FILE); 
		if (!StringUtils.isEmpty(scriptFile)) {
            // The untrimmed value is still kept in scriptFile for messages and in/out
            // declarations; only the ScriptID uses the trimmed name.
            String fileName = scriptFile.trim();					// First thing is trim the incoming arg.

            scriptID = new ScriptID(getPipelineSetName(),fileName);
            scriptLoader = new ScriptPipeletLoader(scriptID, moduleInitializer);
		}
		else
		{
			throw new PipelineInitializationException( "No script file specified for Script pipelet.");
		}
        
        // now evaluate the posted configuration parameters
        // transactional execution required ?
        String transactionalValue = (String)getConfiguration().get(CN_TRANSACTIONAL);
        // Only "true", in any case, enables transactional mode; anything else, including null,
        // means non-transactional.
        transactional = "true".equalsIgnoreCase(transactionalValue);
		
		//determines if the error in the script must result in transaction abort
		String onerror = (String)getConfiguration().get(CN_ONERROR);
			pipeletErrorOnError = (onerror != null && onerror.equalsIgnoreCase("PIPELET_ERROR"));
        
        // The meter is created once per pipelet instance and is marked by logError for each
        // returned-value failure or exception.
        errorMeter = metricRegistry.meter("debug.scripting.script-pipelet.error");
            	
    }


    /**
     * Method to include script pipelets being transactional into Beehive's
     * ORM Transaction model.
     * 
     * @return
     *  The type of transaction type the pipeline is to be
     *  executed with.
	 * @see com.dralelor.beehive.core.capi.pipeline.Pipelet#getTransactionMode()
	 */
	@Override
    public int getTransactionMode()
    {
        // Transactional pipelets report mode 0 and all others mode 1, which connects the
        // "Transactional" property to the ORM transaction model.
        return transactional ? 0 : 1;
    }

    /**
     * Execute method called during Pipelet execution.
     * 
     * @param pdict	 the PipelineDictionary passed by the pipeline
     * @return the execution result, defined by Pipelet interface (e.g. PIPELET_NEXT, PIPELET_ERROR)
     * @throws PipeletExecutionException
     * 			is throwm, if pipeline executon cannot be handled
     */
	@Override
    public int execute(final PipelineDictionary pdict) throws PipeletExecutionException
    {
		int result = PIPELET_NEXT;
		
		// This guards against init having failed or not having run, because the script loader is
		// built only there.
		if (scriptLoader == null) {
			throw( new PipeletExecutionException( "No script file specified for Script pipelet."));
		}
		
		boolean recordLog = isScriptLogEnabled(pdict);
		
		// Create the environment callback. The call back basically defines what APIs the core
		// script engine makes available.
		EnvironmentCallBack callBack;
		
		// if the request type is 'job', we need to set the job env call back
		final Request request = this.requestMgr.getRequest();
		// The job callback is used only when the request is a job request that carries a JobID;
		// every other case gets the standard callback.
		if (request != null && RequestConstants.RequestType.JOB.equals(request.getRequestType()) && request.getObject("JobID") != null)
		{
            callBack = new JobEnvCallBack(recordLog, request.getObject("JobID").toString());

            // set the timeout. Don't set if job step is script module.
            ExecutableJobStep currentStep = (ExecutableJobStep)request.getObject("CurrentJobStep");

            // set the timeout (if needed)
            if (!(currentStep instanceof ExecuteScriptModuleStep) && !(currentStep instanceof ExecuteChunkScriptModuleStep))
            {
                // Script-module job steps keep the loader's current timeout. The loader is shared
                // by every execution of this pipelet, so a timeout set by an earlier call stays in
                // effect.
                scriptLoader.setTimeOut(getScriptTimeoutInMillis());
            }

		}
		else
		{
            callBack = new StandardEnvCallBack(recordLog);		
            scriptLoader.setTimeOut(getScriptTimeoutInMillis());
		}
        
		// Every failure path from here on still reaches the finally block, so the script log and
		// NDC cleanup run on errors as well.
		try (Tracing.Context ctx = tracing.start(TraceType.SCRIPT_PIPELET, "%s:%s", scriptID.getCartridgeName(), scriptID.getPath())) {
		    ctx.markPublic();

		    // construct the input/output (if any exist) for the pipelet
		    ScriptPipeletInOut inout = new ScriptPipeletInOut(scriptLoader.getInOutDeclaration(callBack), scriptFile, adapterFactory);

		    // Get any input params from the PDict.
		    inout.captureInParameter(pdict);
		    
            // Wrap the Beehive PipelineDictionary into a API compatible wrapper
            dw.system.PipelineDictionary apipd = dw.system.PipelineDictionary.Factory.wrap(pdict, inout);
            
            // Use the cached script loader to call the "execute" function from the corresponding script file
		
            Object funcReturn = scriptLoader.callFunction(new StandardNamespace(), callBack, "execute", new Object[] { apipd });
		
            // For pipelets, the script MUST return a numeric value.
            if (funcReturn != null && (funcReturn instanceof Number)) 
            {
                // Any numeric return is accepted as is; it is not checked against PIPELET_NEXT or
                // PIPELET_ERROR.
                result = ((Number)funcReturn).intValue();
            }
            else 
            {
                // Every catch and logError cast the callback to StandardEnvCallBack, so
                // JobEnvCallBack has to be usable as one.
                logError((StandardEnvCallBack)callBack, "Pipelet script must return PIPELET_NEXT or PIPELET_ERROR.");
                
                // Depending on <pipelet value="PIPELET_ERROR"/> script errors should throw or not throw exception
    			if (pipeletErrorOnError)
    			{
    				// Returning here skips copyOutParameter, so the script's out parameters are
    				// not copied back into pdict.
    				return PIPELET_ERROR;
    			}
    			throw new PipeletExecutionException("Pipelet script must return PIPELET_NEXT or PIPELET_ERROR.");
            }

            // Out parameters are copied back only after a numeric return, so a failing script
            // leaves pdict without its outputs.
            inout.copyOutParameter(pdict);
            
		} catch (ScriptingException exc) {
		    // When OnError is set, a failure yields PIPELET_ERROR and no exception; otherwise it
		    // throws and the assigned result is never used.
		    logError((StandardEnvCallBack)callBack, "Script exception in line " + exc.getLineNumber() + ": " + exc.getMessage());
		    // Depending on <pipelet value="PIPELET_ERROR"/> script errors should throw or not throw exception
		    result = pipeletErrorOnError ? PIPELET_ERROR: PIPELET_NEXT;
			
			if (!pipeletErrorOnError)
			{
				throw new PipeletExecutionException("Script execution stopped with exception:\n" + exc.getMessage() + "\nin line " + exc.getLineNumber(), exc);
				
			}
	        
		} catch (PipeletExecutionException exc) {
			// The non-numeric return above has been logged already and is thrown as it is.
			throw exc;
		} catch(Exception exc) {
			logError((StandardEnvCallBack)callBack, "Exception while executing script: " + exc.toString());
			// Depending on <pipelet value="PIPELET_ERROR"/> script errors should throw or not throw exception
			result = pipeletErrorOnError ? PIPELET_ERROR: PIPELET_NEXT;
			
			if (!pipeletErrorOnError)
			{
				throw new PipeletExecutionException("Exception while executing script:\n" + exc.toString() + "\nin script " + scriptFile, exc);				
			}
		} catch (ScriptingTimeoutError e) {
			((StandardEnvCallBack)callBack).getScriptLog().error("Timeout while executing script '" + scriptFile + "' (pipelineName=" + getPipelineName() + "):\n" + e.toString());
			
			// Depending on <pipelet value="PIPELET_ERROR"/> script errors should throw or not throw exception
			result = pipeletErrorOnError ? PIPELET_ERROR : PIPELET_NEXT;
			
			if (!pipeletErrorOnError)
			{
				throw new PipeletExecutionException("Timeout while executing script:\n" + e.toString() + "\nin script " + scriptFile, e);
			}
		}  catch (ScriptDebuggerTerminate e) {
			((StandardEnvCallBack)callBack).getScriptLog().error("Timeout while debugging script '" + scriptFile + "' (pipelineName=" + getPipelineName() + "):\n" + e.toString());
			
			// Depending on <pipelet value="PIPELET_ERROR"/> script errors should throw or not throw exception
			result = pipeletErrorOnError ? PIPELET_ERROR : PIPELET_NEXT;
			
			if (!pipeletErrorOnError)
			{
				throw new PipeletExecutionException("Timeout while debugging script:\n" + e.toString() + "\nin script " + scriptFile, e);
			}
		} finally {
            if (recordLog) {
                pdict.put(DN_SCRIPT_LOG, ((StandardEnvCallBack)callBack).getScriptLog().getLog());
            }

            // The logging NDC is cleared after every run so that script context does not leak into
            // later log output on this thread.
            Log.getNDC().remove();
        }
	    
		
        return result;		
    }

    /**
     *	Calculates the timeout for a script considering the current session as JobSession or not
     *
     *	@return	long	script timout in milliseconds
     */
    private long getScriptTimeoutInMillis()
    {
        // grab the session and ask if it's a JobSession, then use the JobTimeoutCalculator
        // otherwise use the Default one
    	return (sessionMgr.getCurrentSession() instanceof JobSession
    			? jobScriptTimeoutCalculator
    			: defaultScriptTimeoutCalculator)
    		.calculateScriptTimeoutInMillis(cfg_timeout != null ? Long.valueOf(cfg_timeout) : null);
    }
    

    /**
     * Error logging method for scripting errors.
     * 
     * @param callback
     * 		  the standard script call back that allows function callbacks from the script (e.g. Java API).
     * @param msg
     * 		  the error message that should be written to the log file.
     */
    private void logError(StandardEnvCallBack callback, String msg)
    {
    	// Timeout and debugger-terminate failures log directly and do not reach this meter.
    	errorMeter.mark();
        callback.getScriptLog().error("Error executing script '" + scriptFile + "' (pipelineName=" + getPipelineName() + "):\n" + msg);
    }
    
    /**
     * This helper function determines if the pipelet input parameter <code>ScriptLog</code> has been defined
     * either not or with another alias instead of <code>ScriptLog</code> to control which js trace output 
     * to return to the calling pipeline/pipelet. 
     */
    private boolean isScriptLogEnabled(PipelineDictionary pdict)
    {
    	// do not return log if input parameter ScriptLog was not defined
    	// do not return log if input parameter ScriptLog was defined as "NULL"
    	// do return log otherwise
    	return (pdict.getAlias(DN_SCRIPT_LOG) != null && !NULL.equals(pdict.getAlias(DN_SCRIPT_LOG).toUpperCase()));
    }
}
