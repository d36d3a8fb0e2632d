package dw.system;

import com.dralelor.beehive.core.capi.common.NullArgumentException;
import com.dralelor.beehive.core.capi.request.ServletResponse;
import com.dralelor.core.script.capi.adapter.Adapter2;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

import dw.io.PrintWriter;
import dw.web.Cookie;
import dw.web.URL;
import dw.web.URLRedirect;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * An object representing a Web response.
 */
public class Response extends Adapter2<ServletResponse, Response.Factory> {
	
    public final static String ACCESS_CONTROL_ALLOW_ORIGIN = "Access-Control-Allow-Origin";
    public final static String ACCESS_CONTROL_ALLOW_CREDENTIALS = "Access-Control-Allow-Credentials";
    public final static String ACCESS_CONTROL_EXPOSE_HEADERS = "Access-Control-Expose-Headers";
    public final static String ACCESS_CONTROL_ALLOW_METHODS = "Access-Control-Allow-Methods";
    public final static String ACCESS_CONTROL_ALLOW_HEADERS = "Access-Control-Allow-Headers";
    public final static String ALLOW = "Allow";
	public final static String CONTENT_DISPOSITION = "Content-Disposition";
	public final static String CONTENT_LANGUAGE = "Content-Language";
	public final static String CONTENT_LOCATION = "Content-Location";
    public final static String CONTENT_MD5 = "Content-MD5";
    public final static String CONTENT_TYPE = "Content-Type";
    public final static String LOCATION = "Location";
    public final static String PLATFORM_FOR_PRIVACY_PREFERENCES_PROJECT = "P3P";
    public final static String REFRESH = "Refresh";
    public final static String RETRY_AFTER = "Retry-After";
    public final static String VARY = "Vary";
    public static final String X_FRAME_OPTIONS = "X-FRAME-OPTIONS";
    public static final String X_FRAME_OPTIONS_SAMEORIGIN_VALUE = "SAMEORIGIN";
    public static final String X_FRAME_OPTIONS_DENY_VALUE = "DENY";
	
	/**
	 * Used for internal instantiation and wrapping of the API class
	 */
	public static class Factory extends SimpleAdapterFactory<Response, ServletResponse> {
		@Autowired
		private PrintWriter.Factory printWriterFactory;

		@Override
		public Response ctor(ServletResponse iobj) {
			return new Response(this, iobj);
		}
		
		public PrintWriter.Factory getPrintWriterFactory() {
			return this.printWriterFactory;
		}
	}
	/**
	 * Holds only upper-case values; checkHttpHeader upper-cases the incoming value before looking
	 * it up, so "deny" and "DENY" both pass.
	 */
	static final Set<String> X_FRAME_OPTIONS_CHOICES = new HashSet<String>(Arrays.asList(
			X_FRAME_OPTIONS_SAMEORIGIN_VALUE, 
			X_FRAME_OPTIONS_DENY_VALUE
			));
	
	/**
	 * Whitelist lookup is exact and case-sensitive, so "content-type" is rejected although
	 * "Content-Type" is accepted.
	 */
	private final static List<String> allowedHeaderNames = Arrays.asList(new String[]{
													ACCESS_CONTROL_ALLOW_ORIGIN,
													ACCESS_CONTROL_ALLOW_CREDENTIALS,
													ACCESS_CONTROL_EXPOSE_HEADERS,
													ACCESS_CONTROL_ALLOW_METHODS,
													ACCESS_CONTROL_ALLOW_HEADERS,
													ALLOW,
													CONTENT_DISPOSITION,
													CONTENT_LANGUAGE,
													CONTENT_LOCATION,
													CONTENT_MD5,
													CONTENT_TYPE,
													LOCATION,
													PLATFORM_FOR_PRIVACY_PREFERENCES_PROJECT,
													REFRESH,
													RETRY_AFTER,
													VARY,
													X_FRAME_OPTIONS
													});

	private Response(Factory factory, ServletResponse iobj) {
		super(factory, iobj); 
	}

	/**
	 * Adds an HTTP cookie to the response.
	 *
	 * @param cookie the Cookie object, example: new Cookie("name", "value")
	 */
	public void addHttpCookie(Cookie cookie)
	{
		// Only this method tolerates a missing servlet response; the other methods dereference
		// impl directly.
		if (impl != null)
			impl.addCookie(cookie.__impl());
	}

	/**
	 * Sets the specified header on the response.
	 * 
	 * Allowed header names: 
	 * Access-Control-Allow-Origin
	 * Access-Control-Allow-Credentials
	 * Access-Control-Expose-Headers
	 * Access-Control-Allow-Methods
	 * Access-Control-Allow-Headers
	 * Allow
	 * Content-Disposition
	 * Content-Language
	 * Content-Location
	 * Content-MD5
	 * Content-Type
	 * Location
	 * P3P
	 * Refresh
	 * Retry-After
	 * Vary
	 * X-FRAME-OPTIONS
	 * 
	 * @param name The name of the header
	 * @param value The value of the header
	 */
	public void setHttpHeader(String name, String value) {
		// Validation must run before the header is written, so a rejected name or value leaves the
		// response unchanged.
		checkHttpHeader(name, value);
		impl.setHeader(name, value);
	}
	
	/**
	 * Adds the specified header to the response.  This method allows response headers
     * to have multiple values.
	 * 
	 * Allowed header names: 
	 * Access-Control-Allow-Origin
	 * Access-Control-Allow-Credentials
	 * Access-Control-Expose-Headers
	 * Access-Control-Allow-Methods
	 * Access-Control-Allow-Headers
	 * Allow
	 * Content-Disposition
	 * Content-Language
	 * Content-Location
	 * Content-MD5
	 * Content-Type
	 * Location
	 * P3P
	 * Refresh
	 * Retry-After
	 * Vary
	 * X-FRAME-OPTIONS
	 * 
	 * @param name The name of the header
	 * @param value The value to be added to the header
	 */
	public void addHttpHeader(String name, String value) {
		checkHttpHeader(name, value);
		impl.addHeader(name, value);
	}

	private void checkHttpHeader(String name, String value) {
		// An unknown name is rejected before the value is looked at, so a null value is only a
		// problem for X-FRAME-OPTIONS.
		if(!allowedHeaderNames.contains(name)) {
			throw new IllegalArgumentException("Header name "+name+" is not allowed to be set or added.");	
		}

		// The name already matched the whitelist exactly, so this case-insensitive test in
		// practice only matches the exact X-FRAME-OPTIONS spelling.
		if(X_FRAME_OPTIONS.equalsIgnoreCase(name)) {
			// A null value throws NullPointerException here instead of IllegalArgumentException.
			if(!X_FRAME_OPTIONS_CHOICES.contains(value.toUpperCase())) {
				throw new IllegalArgumentException("Header: "+name+" is not allowed to be set or added with value: "+value);
			}
		}
	}

	/**
	 * Returns a boolean indicating if the named response header has already been set.
	 * 
	 * @param name The name of the header
	 * @return A boolean indicating if the named response header has already been set.
	 */
	public boolean containsHttpHeader(String name) {
		return impl.containsHeader(name);
	}

	/**
     * Sets the status code to the specified value.
     * 
	 * @param status The status code to be set
	 */
	public void setStatus(int status) {
		impl.setStatus(status);
	}

	/**
	 * Sets the content type for this response.
	 * 
	 * @param contentType The content type to be set
	 */
	public void setContentType( String contentType ) {
		impl.setContentType( contentType );
	}
	
    /**
	 * Performs a redirect to the given URL.
	 * 
	 * @param url Performs a redirect to the URL in a temporary manner using the status 302
	 */
	public void redirect(URL url) {
		NullArgumentException.assertArgs("Response.redirect( URL url )", new Object[]{url});
		// The URL overloads always use 302 unless a status is passed; the status is not
		// range-checked here.
		impl.sendRedirect(url.toString(), 302);
	}
	
	/**
	 * Performs a redirect to the given URL.
	 * 
	 * @param url Performs a redirect to the URL with the status code provided
	 * @param status The status to set as redirect code.
	 */
	public void redirect(URL url, int status) {
		NullArgumentException.assertArgs("Response.redirect( URL url, int status )", new Object[]{url});
		impl.sendRedirect(url.toString(), status);
	}
	
	/**
	 * Performs a redirect to the given URL.
	 * 
	 * @param location Performs a redirect to the URL in a temporary manner using the status 302.
	 */
	public void redirect(String location) {
		// Trimming first turns a blank or whitespace-only location into null, so the null check
		// below rejects it as well.
		location = StringUtils.trimToNull(location);
		NullArgumentException.assertArgs("Response.redirect( String location )", new Object[]{location});
		impl.sendRedirect(location, 302);
	}
	
	/**
	 * Performs a redirect to the given URL.
	 * 
	 * @param location Performs a redirect to the URL with the status code provided.
	 * @param status The status to set as redirect code.
	 */
	public void redirect(String location, int status) {
		location = StringUtils.trimToNull(location);
		NullArgumentException.assertArgs("Response.redirect( String location, int status )", new Object[]{location});
		impl.sendRedirect(location, status);
	}

	/**
	 * Performs a redirect to the given URL.
	 * 
	 * @param redirect The urlredirect instance providing the location and
	 * 	status of the redirect.
	 */
	public void redirect(URLRedirect redirect) {
		// Only the wrapper itself is null-checked; its location is passed on without trimming.
		NullArgumentException.assertArgs("Response.redirect( URLRedirect redirect )", new Object[]{redirect});
		impl.sendRedirect(redirect.getLocation(), redirect.getStatus());	
	}	

	/**
	 * Provides access to the writer of the servlet response.
	 * 
	 * @return The writer for this servlet response
	 * @throws IOException 
	 * @see dw.io.PrintWriter
	 */
	public PrintWriter getWriter() throws IOException
	{
		// Each call wraps the servlet writer in a new adapter through the factory injected into
		// Response.Factory.
		return __factory().getPrintWriterFactory().wrap(impl.getWriter());
	}
	
	/**
	 * Allows caching the page for the given time period in milliseconds.
	 * The value is converted to seconds before it is applied.
	 * 
	 * @param expires The number of milliseconds the page should be cached
	 */
	public void setExpires( long expires ) {
		// Integer division truncates: 1999 ms becomes 1 second and anything under 1000 ms becomes
		// 0.
		impl.cachePage( expires / 1000 );
	}
	
	/**
	 * Allows caching the page until the given expiration date. E.g.
	 * productResponse.setExpires( expirationDate ) caches this page until the date
	 * specified by 'expirationData.
	 * 
	 * @param date The date the page should be cached
	 */
	public void setExpires( Date date ) {
		// The time from now until the date is passed on; a null date throws NullPointerException.
		setExpires( date.getTime() - java.lang.System.currentTimeMillis() );
	}
	
	/**
	 * Enables the internal output buffering for this response.  When this mode is
	 * enabled the output is not transferred to the client as long as the content
	 * is generated but instead buffered within the server until it is flushed.
	 * 
	 * 
	 * @param buffered An indicator if the buffering should be enabled or disabled.
	 */
	public void setBuffered( boolean buffered ) {
		this.impl.enableBufferedOutput(buffered);
	}
	
	/**
	 * Allows to set an arbitrary "vary" string for this response.  The string
	 * allows to distinct multiple versions of the rendered page.
	 * 
	 * @param vary An arbitrary string value
	 */
	public void setVaryBy( String vary ) {
		this.impl.setVaryBy( vary );
	}	
}
