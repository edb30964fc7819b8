package cz.norratix.namymap.server.service;

/*
 * LCCE - Legacy Cloud Compatibility Engine
 * ROMP - Rest Of Micros Platform, county for confluence and jira cloud
 */
public interface RompLcceService {
	
	/**
	 * Reports whether the application is running in the ROMP LCCE environment.
	 */
	public boolean isRompLcce();

}
