/*
 * Callback contract for running a string command against a Controller.
 */
package com.dorralix.controller;

interface CommandHandler {
    void handleCommand(Controller controller, String command);
}
