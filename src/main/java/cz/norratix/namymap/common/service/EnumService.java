/*
 * Contract for fetching enum listings as DTO lists grouped under string keys.
 */
package cz.norratix.namymap.common.service;

import cz.norratix.namymap.common.dto.EnumDto;

import java.util.List;
import java.util.Map;

public interface EnumService {

  Map<String, List<EnumDto>> getAllEnums();
}
