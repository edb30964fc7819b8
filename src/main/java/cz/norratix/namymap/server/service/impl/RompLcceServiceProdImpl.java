/*
 * isRompLcce returns true unconditionally, with no lookup or check, so choosing this
 * implementation alone decides the answer.
 */
package cz.norratix.namymap.server.service.impl;

import cz.norratix.namymap.server.service.RompLcceService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RompLcceService implementation for production; RompLcceServiceDevImpl is the development counterpart.
 */
public class RompLcceServiceProdImpl implements RompLcceService {
    private static final Logger log = LoggerFactory.getLogger(RompLcceServiceProdImpl.class);

    @Override
    public boolean isRompLcce() {
        return true;
    }

}
