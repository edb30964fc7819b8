package cz.norratix.namymap.server.autosave;

/**
 * Výčtové typy možných akcí ukládání draftu.
 *
 */
public enum AutoSaveActionType { SAVE, LOAD, DELETE }
