/*
 * Exposes one JAX-RS GET endpoint, /attachment/exists, which asks the attachment service whether a
 * page has an attachment of a given file name. It returns the answer as a small JSON object. The
 * service comes in once through the constructor and is kept in a final field.
 */
package cz.norratix.namymap.server.rest;

import cz.norratix.namymap.server.service.AttachmentService;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Path("/attachment")
@Consumes({ MediaType.APPLICATION_JSON }) // Your Java methods expect the JSON.
@Produces({ MediaType.APPLICATION_JSON }) // Your Java methods will return JSON.
@Component
public class AttachmentsRest {

	private static final Logger log = LoggerFactory.getLogger(AttachmentsRest.class);

	private final AttachmentService attachmentService;

	@Autowired
	public AttachmentsRest(@NonNull AttachmentService attachmentService) {
		this.attachmentService = attachmentService;
	}

	@GET
	@Path("/exists")
	public Response exists(@QueryParam("fileName") String attachmentName, @QueryParam("pageId") long pageId) {
		boolean exists = attachmentService.existsAttachment(pageId, attachmentName);
		// The JSON is built by string concatenation, so a true result gives the body
		// {"value":true} and a false one gives {"value":false}.
		return Response.ok("{\"value\":" + Boolean.toString(exists) + "}").build();
	}
}
