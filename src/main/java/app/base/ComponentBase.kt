/*
 * Sealed base joining BaseModel and PageCallbacks; subclasses stay in this package.
 */
package app.base

import app.core.BaseModel
import app.core.PageCallbacks

sealed class ComponentBase : BaseModel(), PageCallbacks
