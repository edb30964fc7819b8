/*
 * Reads or stores a key-value property for the user through the user service. A request without
 * property reads the value for propertyKey, one with property stores it, and the result is written
 * as JSON.
 */
package cz.norratix.namymap.server.servlet;

import cz.norratix.namymap.common.dto.UserPropertyDto;
import cz.norratix.namymap.server.service.UserService;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Allows to get and set user defined property in form of key-value pair.
 */
public class UserPropertyServlet extends CommonWithDataServlet {

    private static final Logger log = LoggerFactory.getLogger(UserPropertyServlet.class);

    @Autowired
    private UserService userService;

    @Override
    protected void process(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String propertyKey = getParameter(req, "propertyKey");
        // propertyKey is passed to the service unchecked in both branches.
        Object property = getParameter(req, "property");

        // When the read finds nothing, no body is written and the response keeps its default
        // status.
        if (property == null) {
            UserPropertyDto result = userService.getUserProperty(propertyKey);
            if(result != null)
                writeAsJsonToSuccessfulResponse(resp, result);
        } else {
            writeAsJsonToSuccessfulResponse(resp, userService.createUserProperty(propertyKey, property));
        }
    }

}
