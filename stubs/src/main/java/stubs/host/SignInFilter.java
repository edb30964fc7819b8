// Stand-in for Confluence's sign-in: HTTP Basic against the site's users; no credentials means anonymous.
package stubs.host;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

/**
 * Sets the signed-in user and the current request for the time of one request.
 */
@AllArgsConstructor
public class SignInFilter implements Filter {

    private static final String BASIC = "Basic ";

    private final Site site;

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        String header = httpRequest.getHeader("Authorization");
        ConfluenceUser user = null;
        // This stub has no session or cookie sign-in, so each request must carry Basic credentials
        // to count as a user. Any other Authorization scheme is ignored, and the request runs as
        // anonymous.
        if (header != null && header.startsWith(BASIC)) {
            String[] credentials = new String(Base64.getDecoder().decode(header.substring(BASIC.length())),
                    StandardCharsets.UTF_8).split(":", 2);
            user = credentials.length == 2 ? site.authenticate(credentials[0], credentials[1]) : null;
            if (user == null) {
                HttpServletResponse httpResponse = (HttpServletResponse) response;
                httpResponse.setHeader("WWW-Authenticate", "Basic realm=\"Namymap\"");
                httpResponse.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Wrong user name or password.");
                return;
            }
        }
        AuthenticatedUserThreadLocal.set(user);
        RequestHolder.set(httpRequest);
        try {
            chain.doFilter(request, response);
        } finally {
            AuthenticatedUserThreadLocal.reset();
            RequestHolder.clear();
        }
    }
}
