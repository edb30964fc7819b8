/*
 * Serves every application enum as JSON from a single GET on /enums. It fetches the map of enum
 * lists from the injected enum service and serialises it with Gson into the response body.
 */
package cz.norratix.namymap.server.rest;

import com.google.gson.Gson;

import cz.norratix.namymap.common.dto.EnumDto;
import cz.norratix.namymap.common.service.EnumService;

import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Path("/enums")
@Consumes({ MediaType.APPLICATION_JSON }) // Your Java methods expect the JSON.
@Produces({ MediaType.APPLICATION_JSON }) // Your Java methods will return JSON.
@Component
public class EnumRest {
	
	private static final Logger log = LoggerFactory.getLogger(EnumRest.class);

	private final EnumService enumService;
	
	@Autowired
	public EnumRest(@NonNull EnumService enumService) {
		super();
		this.enumService = enumService;
	}

	/**
	 * Manual Gson marshalling of all application enums.
	 */
	@GET
	public Response getAppEnumeration() {
		// Each map key becomes a JSON property whose value is an array of the serialised EnumDto
		// entries.
		Map<String, List<EnumDto>> enums = enumService.getAllEnums();
		// A fresh Gson instance is made on each request, and the already serialised String is
		// handed to Response.ok as the entity.
		return Response.ok(new Gson().toJson(enums)).build();
	}
}
