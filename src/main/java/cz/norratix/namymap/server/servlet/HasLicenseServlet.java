/*
 * Reports the current license state as JSON for both GET and POST. It extends CommonServlet
 * directly, so it performs no login check and reads no request parameters.
 */
package cz.norratix.namymap.server.servlet;

import cz.norratix.namymap.server.service.LicenseService;
import cz.norratix.namymap.server.service.dto.LicenseDto;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Servlet which check if there is valid license.
 */
public class HasLicenseServlet extends CommonServlet {

    @Autowired
    private LicenseService licenseService;

    @Override
    protected void doGet (HttpServletRequest req, HttpServletResponse resp) throws IOException {
        checkLicense(resp);
    }

    @Override
    protected void doPost (HttpServletRequest req, HttpServletResponse resp) throws IOException {
        checkLicense(resp);
    }

    private void checkLicense (HttpServletResponse resp) throws IOException {
        // The DTO is serialized whatever its state, so the response status is 200 even when no
        // valid license exists.
        LicenseDto licenseState = licenseService.getLicense();
        writeAsJsonToSuccessfulResponse(resp, licenseState);
    }
}
