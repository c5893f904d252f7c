/*
 * Holds the service and data model that package state classes share, set once at construction.
 */
package app.school;

import com.jalladex.controller.service.REService;

abstract class StateBase
{
    final REService service;
    final DataModel model;
    StateBase(REService service, DataModel model)
    {
        this.service = service;
        this.model = model;
    }
}
