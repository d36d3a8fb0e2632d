// Stand-in for the host platform: a job step that runs a script module.
package com.dralelor.beehive.core.internal.job.execution;

public class ExecuteScriptModuleStep implements ExecutableJobStep
{
}
