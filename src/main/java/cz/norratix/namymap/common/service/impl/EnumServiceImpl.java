/*
 * Builds a map of enum listings and exports it as a plugin service. The map holds one entry, under
 * the "markers" key, that lists every Marker constant.
 */
package cz.norratix.namymap.common.service.impl;

import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import cz.norratix.namymap.common.Marker;
import cz.norratix.namymap.common.dto.EnumDto;
import cz.norratix.namymap.common.service.EnumService;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@ExportAsService
@Component
public class EnumServiceImpl implements EnumService {

  private static final Logger log = LoggerFactory.getLogger(EnumServiceImpl.class);
  private static final String MARKERS = "markers";
  private static final String GROUP = "group";

  @Override
  public Map<String, List<EnumDto>> getAllEnums() {
    // A new map is built on each call, so a caller can change the result without affecting later
    // calls.
    Map<String, List<EnumDto>> enums = new HashMap<>();
    enums.put(MARKERS, getMarkers());
    return enums;
  }

  private List<EnumDto> getMarkers() {
    // Each constant becomes a DTO holding its name, a null second argument and a one-entry map
    // from "group" to the constant's group. The list keeps the declaration order of
    // Marker.values().
    return Arrays.stream(Marker.values())
        .map(marker -> new EnumDto(marker.name(), null, Collections.singletonMap(GROUP, marker.getGroup())))
        .collect(Collectors.toList());
  }
}
