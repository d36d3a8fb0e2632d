// Stand-in for the host platform: a job step that runs a script module chunk by chunk.
package com.dralelor.beehive.core.internal.job.execution;

public class ExecuteChunkScriptModuleStep implements ExecutableJobStep
{
}
