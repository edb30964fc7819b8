/*
 * Serves two kinds of lookup for the current user through the attachment service: the list of
 * spaces available to them, or a search result for a text and a space key. Either result is
 * written as JSON.
 */
package cz.norratix.namymap.server.servlet;

import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;

import cz.norratix.namymap.server.service.AttachmentService;
import cz.norratix.namymap.server.service.dto.ConfluenceSpaceDto;
import cz.norratix.namymap.server.service.dto.SearchDto;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Performs attachment search with given search parameter.
 */
public class SearchAttachmentServlet extends CommonWithDataServlet {

    @Autowired
    private AttachmentService attachmentService;

    @Override
    protected void process(HttpServletRequest req, HttpServletResponse resp) throws IOException {

        String spaceList = getParameter(req, "spaceList");
        ConfluenceUser confluenceUser = AuthenticatedUserThreadLocal.get();

        // Only the presence of spaceList matters; its value is never read. For example,
        // spaceList=x returns the spaces, while search=plan&spaceKey=DEV with no spaceList returns
        // a SearchDto.
        if (spaceList != null) {
            List<ConfluenceSpaceDto> availableSpaces = attachmentService.getAvailableSpaces(confluenceUser);
            writeAsJsonToSuccessfulResponse(resp, availableSpaces);
        } else {
            String searchParameter = getParameter(req, "search");
            String spaceKeyParameter = getParameter(req, "spaceKey");
            // Neither search nor spaceKey is checked here.
            SearchDto searchDto = attachmentService.getSearchDto(searchParameter, spaceKeyParameter, confluenceUser);
            writeAsJsonToSuccessfulResponse(resp, searchDto);
        }
    }

}
