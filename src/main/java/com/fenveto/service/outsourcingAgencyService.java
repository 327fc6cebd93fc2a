/*
 * Declares one entry point, pullCustodianInfo, returning Integer.
 */
package com.fenveto.service;

public interface outsourcingAgencyService {

	Integer pullCustodianInfo();
}
