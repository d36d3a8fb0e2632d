// The start: a short example that does the host's part and no more. It starts the host's
// context, opens a request (session, site, locale, servlet request and response, pipeline
// dictionary), runs the pipelets named on the command line in order over that dictionary and
// prints each result code, the dictionary and the response.
//
// Arguments: [--job] [Key=Value ...] [@Param=Key ...] PipeletClass [Config=Value ...] [PipeletClass ...]
//   --job      runs the pipeline as a job (job session, request type JOB, a JobID)
//   Key=Value  before the first pipelet: a dictionary entry
//   @Param=Key an alias: the pipelet parameter Param reads and writes the dictionary key Key
//   Config=Value after a pipelet class: that pipelet's configuration
package example;

import com.dralelor.beehive.core.capi.domain.DomainMgr;
import com.dralelor.beehive.core.capi.localization.LocaleInformation;
import com.dralelor.beehive.core.capi.pipeline.Pipelet;
import com.dralelor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.dralelor.beehive.core.capi.pipeline.PipelineDictionary;
import com.dralelor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.dralelor.beehive.core.capi.request.Request;
import com.dralelor.beehive.core.capi.request.Session;
import com.dralelor.beehive.core.internal.environment.ServerEnvironment;
import com.dralelor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.dralelor.beehive.core.internal.request.JobSession;
import com.dralelor.beehive.core.internal.request.RequestConstants.RequestType;
import com.dralelor.beehive.core.internal.transaction.NestedTransaction;
import com.dralelor.beehive.core.internal.transaction.NestedTransactionMgr;
import com.dralelor.kernel.spring.Beans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Start
{
    private static int jobs = 0;

    /**
     * Starts the host's context and opens a request on this thread for the site and locale of
     * the settings; a job request has a job session and a JobID.
     */
    public static Request openRequest(boolean job)
    {
        Beans.start();
        ServerEnvironment env = ServerEnvironment.getInstance();
        Session session = job ? new JobSession() : new Session();
        Request request = new Request(session, new DomainMgr().getDomainByName(env.getSetting("start.site")),
            new LocaleInformation(env.getSetting("start.locale")), job ? RequestType.JOB : RequestType.STOREFRONT);
        if (job)
        {
            request.putObject("JobID", "Job-" + (++jobs));
        }
        Request.setCurrent(request);
        return request;
    }

    /**
     * Runs one pipelet as the pipeline engine does: configures and autowires it, calls init()
     * and execute() over the request's dictionary. A pipelet of transaction mode 0 runs inside
     * the thread's transaction, committed when it returns PIPELET_NEXT, else rolled back.
     */
    public static int run(Pipelet pipelet, Map<String, Object> configuration) throws PipelineInitializationException, PipeletExecutionException
    {
        pipelet.configure(ServerEnvironment.getInstance().getSetting("cartridges.path").split(",")[0], "Start", configuration);
        Beans.autowire(pipelet);
        pipelet.init();
        PipelineDictionary pdict = Request.getCurrent().getPipelineDictionary();
        if (pipelet.getTransactionMode() != 0)
        {
            return pipelet.execute(pdict);
        }
        NestedTransaction transaction = Beans.getBean(NestedTransactionMgr.class).getCurrentTransaction();
        int result = Pipelet.PIPELET_ERROR;
        transaction.begin();
        try
        {
            result = pipelet.execute(pdict);
        }
        finally
        {
            if (result == Pipelet.PIPELET_NEXT)
            {
                transaction.commit();
            }
            else
            {
                transaction.rollback();
            }
        }
        return result;
    }

    public static void main(String[] args) throws Exception
    {
        boolean job = args.length > 0 && "--job".equals(args[0]);
        Request request = openRequest(job);
        PipelineDictionaryImpl pdict = (PipelineDictionaryImpl) request.getPipelineDictionary();
        List<Pipelet> pipelets = new ArrayList<Pipelet>();
        List<Map<String, Object>> configurations = new ArrayList<Map<String, Object>>();
        for (int i = job ? 1 : 0; i < args.length; i++)
        {
            String arg = args[i];
            int eq = arg.indexOf('=');
            if (eq < 0)
            {
                pipelets.add((Pipelet) Class.forName(arg).getDeclaredConstructor().newInstance());
                configurations.add(new HashMap<String, Object>());
            }
            else if (arg.startsWith("@"))
            {
                pdict.setAlias(arg.substring(1, eq), arg.substring(eq + 1));
            }
            else if (pipelets.isEmpty())
            {
                pdict.put(arg.substring(0, eq), arg.substring(eq + 1));
            }
            else
            {
                configurations.get(configurations.size() - 1).put(arg.substring(0, eq), arg.substring(eq + 1));
            }
        }
        try
        {
            for (int i = 0; i < pipelets.size(); i++)
            {
                int result = run(pipelets.get(i), configurations.get(i));
                System.out.println(pipelets.get(i).getClass().getSimpleName() + ": "
                    + (result == Pipelet.PIPELET_NEXT ? "PIPELET_NEXT" : result == Pipelet.PIPELET_ERROR ? "PIPELET_ERROR" : String.valueOf(result)));
            }
        }
        finally
        {
            System.out.println("Dictionary:");
            for (Map.Entry<String, Object> entry : pdict.getEntries().entrySet())
            {
                System.out.println("  " + entry.getKey() + " = " + entry.getValue());
            }
            System.out.println("Response:");
            System.out.println(request.getServletResponse());
            Request.setCurrent(null);
        }
    }
}
