/*
 * Development RompLcceService whose isRompLcce always answers false, the opposite of
 * RompLcceServiceProdImpl.
 */
package cz.norratix.namymap.server.service.impl;

import cz.norratix.namymap.server.service.RompLcceService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RompLcceServiceDevImpl implements RompLcceService {
    private static final Logger log = LoggerFactory.getLogger(RompLcceServiceDevImpl.class);

    @Override
    public boolean isRompLcce() {
        return false;
    }

}
