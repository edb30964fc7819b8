/*
 * Reports whether the app holds a valid licence by asking the host's plug-in licence manager, and
 * wraps the answer in a LicenseDto.
 */
package cz.norratix.namymap.server.service.impl;

import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;

import cz.norratix.namymap.server.service.LicenseService;
import cz.norratix.namymap.server.service.dto.LicenseDto;

import lombok.NonNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implementation of {@link LicenseService}: the licence state as the host's plug-in licence manager reports it.
 */
@Component
public class LicenseServiceImpl implements LicenseService {

    private final PluginLicenseManager pluginLicenseManager;

    @Autowired
    public LicenseServiceImpl(@ComponentImport @NonNull PluginLicenseManager pluginLicenseManager) {
        this.pluginLicenseManager = pluginLicenseManager;
    }

    @Override
    public LicenseDto getLicense() {
        // Having no licence at all counts as invalid, so the DTO gets false.
        return new LicenseDto(pluginLicenseManager.getLicense().map(PluginLicense::isValid).orElse(false));
    }
}
